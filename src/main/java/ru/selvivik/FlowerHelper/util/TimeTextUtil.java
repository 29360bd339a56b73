package ru.selvivik.FlowerHelper.util;

public class TimeTextUtil {
    /**
     * Хелпер для приведения времени к коректному виду с минутами
     * @param hours - Часы
     * @param minutes - Минуты
     * @return Время с коррекцией на отображение минут
     */
    public static String formatTime(int hours, int minutes) {
        // Only minutes are padded: (9, 5) gives "9:05".
        return hours + (minutes < 10 ? ":0" : ":") + minutes;
    }
}
