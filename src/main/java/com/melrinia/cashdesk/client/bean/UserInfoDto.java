/*
 * Holds a user's profile. The plain fields go to and from JSON. Gson skips the transient fields,
 * so the password, the communal login and password, the device token and the encrypted flag live
 * only in this object. getFio derives the full name from the three name parts.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Профиль пользователя облака (protected/profiles). Пароль, данные ЖКХ, токен устройства и признак
 * шифрования хранит только приложение; в JSON они не уходят.
 */
public class UserInfoDto {

    private Long id;
    private String login;
    private String firstName;
    private String lastName;
    private String patronymic;
    private String pictureId;
    private String inn;
    private String email;
    /**
     * Gson leaves transient fields out when it writes this object, and they keep their default
     * value (null) when Gson builds the object from JSON.
     */
    private transient String password;
    private transient String communalLogin;
    private transient String communalPassword;
    private transient String deviceToken;
    /**
     * A primitive, so it reads false until set.
     */
    private transient boolean encrypted;

    /**
     * Фамилия, имя и отчество через пробел, без пустых частей.
     */
    public String getFio() {
        // Takes the last name, first name and patronymic in that order, trims each one and skips
        // any part that is null or blank. A space goes in only between parts that have already
        // been written. For example, lastName " Lastname ", a null firstName and patronymic
        // "Middle" give "Lastname Middle". When all three parts are empty the result is an empty
        // string, never null.
        StringBuilder fio = new StringBuilder();
        for (String part : new String[]{lastName, firstName, patronymic}) {
            if (part != null && !part.trim().isEmpty()) {
                if (fio.length() > 0) fio.append(' ');
                fio.append(part.trim());
            }
        }
        return fio.toString();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPatronymic() {
        return patronymic;
    }

    public void setPatronymic(String patronymic) {
        this.patronymic = patronymic;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public String getInn() {
        return inn;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCommunalLogin() {
        return communalLogin;
    }

    public void setCommunalLogin(String communalLogin) {
        this.communalLogin = communalLogin;
    }

    public String getCommunalPassword() {
        return communalPassword;
    }

    public void setCommunalPassword(String communalPassword) {
        this.communalPassword = communalPassword;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }
}
