/*
 * JSP tag that writes an absolute URL with no body: ServerData supplies the full URL prefix from
 * the current request, and the url attribute is appended to it.
 */
package com.melverio.multiterm.infrastructure.web.mvc.view.tags;

import com.melverio.multiterm.infrastructure.web.ServerData;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class FullUrlTag extends TagSupport {

	public int doStartTag() throws JspException {
		ServerData serverData = new ServerData((HttpServletRequest) pageContext.getRequest());
		
		StringBuffer buffer = new StringBuffer();
		serverData.getFullUrl(buffer);
		
		// If the url attribute is unset, StringBuffer.append writes the text null here.
		buffer.append(_url);
		try {
			pageContext.getOut().write(buffer.toString());
		} catch (IOException e) {
			// Wrapped because doStartTag may only throw JspException.
			throw new JspException(e);
		}
		return SKIP_BODY; 
	}
	
	public String getUrl() {
		return _url;
	}

	public void setUrl(String url) {
		_url = url;
	}
	private String _url;

}
