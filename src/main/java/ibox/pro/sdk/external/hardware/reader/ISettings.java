package ibox.pro.sdk.external.hardware.reader;

/** Настройки ридера-приложения, которые он принимает в setSettings. */
public interface ISettings {
}
