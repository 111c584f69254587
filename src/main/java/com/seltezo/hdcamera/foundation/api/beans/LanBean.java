package com.seltezo.hdcamera.foundation.api.beans;

/**
 * A name and prompt per language of a resource pack.
 */
public class LanBean {

    private NameBean zhHans;

    private NameBean en;

    public NameBean getZhHans() {
        return zhHans;
    }

    public void setZhHans(NameBean zhHans) {
        this.zhHans = zhHans;
    }

    public NameBean getEn() {
        return en;
    }

    public void setEn(NameBean en) {
        this.en = en;
    }

    public static class NameBean {

        private String name;

        private String prompt;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }
    }
}
