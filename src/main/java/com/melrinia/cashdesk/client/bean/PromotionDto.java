/*
 * Carries a promotion's name and description, the text and colours for three separate button
 * variants, two picture ids and the set of platforms it applies to. Each field is a plain nullable
 * value with a getter and a setter and no checks, so any combination, including all nulls, can be
 * held.
 */
package com.melrinia.cashdesk.client.bean;

import java.util.Set;

/**
 * Информация об акции
 */
public class PromotionDto {

    /**
     * The default button variant. The formButton and mobileButton fields below repeat the same
     * colour, text and text-colour triple for their own variants. Colours are kept as strings, and
     * no format is checked here.
     */
    private String buttonColor;

    private String buttonText;

    private String buttonTextColor;

    private String description;

    private String formButtonColor;

    private String formButtonText;

    private String formButtonTextColor;

    private String mobileButtonColor;

    private String mobileButtonText;

    private String mobileButtonTextColor;

    /**
     * The picture id for the mobile variant, kept apart from pictureId. Both are boxed Long
     * values, so null means that no id is set.
     */
    private Long mobilePictureId;

    private String name;

    private Long pictureId;

    /**
     * The same Set instance is stored by setPlatforms and returned by getPlatforms, so changes a
     * caller makes to it later show up in this object.
     */
    private Set<PlatformDto> platforms;

    public String getButtonColor() {
        return buttonColor;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonTextColor() {
        return buttonTextColor;
    }

    public String getDescription() {
        return description;
    }

    public String getFormButtonColor() {
        return formButtonColor;
    }

    public String getFormButtonText() {
        return formButtonText;
    }

    public String getFormButtonTextColor() {
        return formButtonTextColor;
    }

    public String getMobileButtonColor() {
        return mobileButtonColor;
    }

    public String getMobileButtonText() {
        return mobileButtonText;
    }

    public String getMobileButtonTextColor() {
        return mobileButtonTextColor;
    }

    public Long getMobilePictureId() {
        return mobilePictureId;
    }

    public String getName() {
        return name;
    }

    public Long getPictureId() {
        return pictureId;
    }

    public Set<PlatformDto> getPlatforms() {
        return platforms;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setButtonTextColor(String buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFormButtonColor(String formButtonColor) {
        this.formButtonColor = formButtonColor;
    }

    public void setFormButtonText(String formButtonText) {
        this.formButtonText = formButtonText;
    }

    public void setFormButtonTextColor(String formButtonTextColor) {
        this.formButtonTextColor = formButtonTextColor;
    }

    public void setMobileButtonColor(String mobileButtonColor) {
        this.mobileButtonColor = mobileButtonColor;
    }

    public void setMobileButtonText(String mobileButtonText) {
        this.mobileButtonText = mobileButtonText;
    }

    public void setMobileButtonTextColor(String mobileButtonTextColor) {
        this.mobileButtonTextColor = mobileButtonTextColor;
    }

    public void setMobilePictureId(Long mobilePictureId) {
        this.mobilePictureId = mobilePictureId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPictureId(Long pictureId) {
        this.pictureId = pictureId;
    }

    public void setPlatforms(Set<PlatformDto> platforms) {
        this.platforms = platforms;
    }
}
