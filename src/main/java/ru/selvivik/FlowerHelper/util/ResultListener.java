package ru.selvivik.FlowerHelper.util;

/**
 * Reports the end of an operation, either completion or an error message.
 */
public interface ResultListener {
    void onComplete();

    void onError(String msg);
}
