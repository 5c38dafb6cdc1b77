package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.BeepResponse;
import com.google.gson.Gson;

/**
 * Команда воспроизведения звукового сигнала.
 */
public class Beep extends AbstractRequest<BeepResponse> {

    /**
     * Integer playingTime
     * Время воспроизведения одного сигнала.
     */
    private Integer playingTime;

    /**
     * Integer silenceTime
     * Время паузы между сигналами.
     */
    private Integer silenceTime;

    /**
     * Integer repeatCount
     * Количество повторений сигналов.
     */
    private Integer repeatCount;

    /**
     * Конструктор класса. Задаёт значения для передаваемых полей команды.
     * @param playingTime Время воспроизведения одного сигнала.
     * @param silenceTime Время паузы между сигналами.
     * @param repeatCount Количество повторений сигналов.
     */
    public Beep(Integer playingTime, Integer silenceTime, Integer repeatCount) {
        // All three values are boxed, so each may be null; Gson omits null fields by default
        // unless serializeNulls is enabled.
        this.playingTime = playingTime;
        this.silenceTime = silenceTime;
        this.repeatCount = repeatCount;
    }

    /**
     * Переопределение метода определения JSON-строки в класс ответа команды.
     * @param gson Сериализатор Gson.
     * @param json JSON-строка ответа.
     * @return Класс ответа данной команды.
     */
    @Override
    public BeepResponse parse(Gson gson, String json) {
        // The beep response is parsed the same way as other commands, by Gson field names.
        return gson.fromJson(json, BeepResponse.class);
    }

    /**
     * Getter playingTime
     * @return Время воспроизведения одного сигнала.
     */
    public Integer getPlayingTime() {
        return playingTime;
    }

    /**
     * Getter repeatCount
     * @return Количество повторений сигналов.
     */
    public Integer getRepeatCount() {
        return repeatCount;
    }

    /**
     * Getter silenceTime
     * @return Время паузы между сигналами.
     */
    public Integer getSilenceTime() {
        return silenceTime;
    }

    /**
     * Setter playingTime
     * @param playingTime Время воспроизведения одного сигнала.
     */
    public void setPlayingTime(Integer playingTime) {
        this.playingTime = playingTime;
    }

    /**
     * Setter repeatCount
     * @param repeatCount Количество повторений сигналов.
     */
    public void setRepeatCount(Integer repeatCount) {
        this.repeatCount = repeatCount;
    }

    /**
     * Setter silenceTime
     * @param silenceTime Время паузы между сигналами.
     */
    public void setSilenceTime(Integer silenceTime) {
        this.silenceTime = silenceTime;
    }

}
