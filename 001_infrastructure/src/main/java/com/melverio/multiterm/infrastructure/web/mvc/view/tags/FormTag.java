package com.melverio.multiterm.infrastructure.web.mvc.view.tags;

import javax.servlet.jsp.JspException;

import org.apache.taglibs.input.Form;
import org.apache.taglibs.standard.tag.common.core.UrlSupport;

/**
 * Форма, у которой action преобразуется так же, как в теге url
 * библиотеки org.apache.taglibs standard, т.е. исходя из текущего
 * приложения.
 */
public class FormTag extends Form {

	/**
	 * Keeps the raw value so that doStartTag always resolves from it, not from a URL already
	 * resolved on an earlier pass.
	 */
	public void setAction(String action) {
		_action = action;
		super.setAction(action);
	}

	public int doStartTag() throws JspException {
		// Приводим action к адресу с учётом текущего web-приложения
		if (_action != null) {
			super.setAction(UrlSupport.resolveUrl(_action, null, pageContext));
		}
		return super.doStartTag();
	}

	private String _action;

}
