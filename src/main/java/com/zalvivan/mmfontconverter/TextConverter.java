/*
 * Holds one text in both Unicode and Zawgyi. Each setter stores its input and derives the other
 * encoding through EncodingConverter; both fields stay null until a setter runs.
 */
package com.zalvivan.mmfontconverter;

public class TextConverter {
    private String unicodeText;
    private String zawgyiText;

    public String getUnicodeText() {
        return unicodeText;
    }

    public void setUnicodeText(String unicodeText) {
        this.unicodeText = unicodeText;
        this.zawgyiText = EncodingConverter.toZawgyi(this.unicodeText);
    }

    public String getZawgyiText() {
        return zawgyiText;
    }

    public void setZawgyiText(String zawgyiText) {
        this.zawgyiText = zawgyiText;
        this.unicodeText = EncodingConverter.toUnicode(this.zawgyiText);
    }
}
