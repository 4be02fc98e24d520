/*
 * Adapts the per-package properties bundles to Spring's MessageSource: Spring calls resolveCode
 * for each code and locale. The setters configure the bundle base name and the package searched,
 * and they also change two global settings. resolveCode first checks that the key exists for the
 * locale, then wraps the text LocMessage resolves in a MessageFormat so Spring can fill in
 * arguments.
 */
package com.melverio.multiterm.infrastructure.core.message;

import com.melverio.multiterm.infrastructure.core.util.LocMessageUtils;
import com.melverio.multiterm.infrastructure.core.util.LocaleHelper;
import com.melverio.multiterm.infrastructure.core.util.MelverioExceptionUtils;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.springframework.context.support.AbstractMessageSource;

public class IcuMessageSource extends AbstractMessageSource {
    private String _bundleName = "message";

    private String _messageBundlePackage;

    public void setBundleName(final String bundleName) {
        _bundleName = bundleName;
    }

    public void setDefaultMessageLocale(String defaultMessageLocale) {
        // The whole string becomes the Locale's language; a form like en_US is not split into
        // language and country.
        LocaleHelper.setLocale(new Locale(defaultMessageLocale));
    }

    /**
     * A global switch shared by all Melverio exceptions.
     */
    public void setVerboseErrors(boolean verboseErrors) {
        MelverioExceptionUtils.setVerboseErrors(verboseErrors);
    }

    public void setMessageBundlePackage(String messageBundlePackage) {
        _messageBundlePackage = messageBundlePackage;
    }

    protected MessageFormat resolveCode(String messageId, Locale locale) {
        LocMessage message = LocMessageUtils.getMessage(_messageBundlePackage, messageId, null, _bundleName);
        try {
            // A probe only: the value is discarded, and a missing bundle or key throws to signal
            // absence.
            ResourceBundle.getBundle(message.getBundleName(), locale).getString(messageId);
        } catch (MissingResourceException e) {
            // Null lets Spring fall back to the default message or throw NoSuchMessageException.
            return null;
        }
        // LocMessage gets no arguments, so {n} placeholders survive for MessageFormat to fill;
        // MessageFormat also treats single quotes as quoting.
        return new MessageFormat(message.getMessage(locale));
    }
}
