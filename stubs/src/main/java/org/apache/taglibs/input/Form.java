package org.apache.taglibs.input;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Stand-in for the form tag of the Jakarta "input" tag library: writes an HTML form element
 * with the given action around the tag's body.
 */
public class Form extends TagSupport {

	private String _action;

	public void setAction(String action) {
		_action = action;
	}

	public int doStartTag() throws JspException {
		write("<form method=\"post\"" + (_action == null ? "" : " action=\"" + _action + "\"") + ">");
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		write("</form>");
		return EVAL_PAGE;
	}

	private void write(String text) throws JspException {
		try {
			pageContext.getOut().write(text);
		} catch (IOException e) {
			throw new JspException(e);
		}
	}
}
