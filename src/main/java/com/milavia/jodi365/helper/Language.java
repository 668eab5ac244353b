/*
 * Plain holder that pairs a language name with a fluency value through getters and setters. The
 * no-argument constructor leaves both fields null.
 */
package com.milavia.jodi365.helper;

public class Language {

    private String language;
    private String fluency;

    public Language() {

    }

    public Language(String language, String fluency) {
        this.language = language;
        this.fluency = fluency;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage(){
        return language;
    }

    public void setFluency(String fluency) {
        this.fluency = fluency;
    }
    public String getFluency(){
        return fluency;
    }
}
