/*
 * Plain Ref holding a link target, its value and the text before and after it, with no checks on
 * any of the four strings.
 */
package com.melverio.multiterm.mtix.model;

public class Clink implements Ref {
    /**
     * All four fields stay null until set.
     */
    private String _link;
    private String _value;
    private String _afterText;
    private String _beforeText;

    public String getLink() {
        return _link;
    }

    public void setLink(String link) {
        _link = link;
    }

    public String getValue() {
        return _value;
    }

    public void setValue(String value) {
        _value = value;
    }

    public String getAfterText() {
        return _afterText;
    }

    public void setAfterText(String afterText) {
        _afterText = afterText;
    }

    public String getBeforeText() {
        return _beforeText;
    }

    public void setBeforeText(String beforeText) {
        _beforeText = beforeText;
    }
}
