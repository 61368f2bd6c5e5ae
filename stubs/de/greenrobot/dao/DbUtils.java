/*
 * Stand-in for the DbUtils of the greenDAO fork the app uses, which no registry serves: only the
 * listener for (de)serialization errors. It shadows greenDAO's own DbUtils, which nothing calls.
 */
package de.greenrobot.dao;

import java.io.IOException;

public class DbUtils {

    public interface ExceptionListener {
        void onSerializationError(IOException e);

        void onDeserializationError(ClassNotFoundException e);

        void onDeserializationError(IOException e);

        void onDeserializationError(Exception e);
    }

    private static ExceptionListener exceptionListener;

    public static void setExceptionListener(ExceptionListener listener) {
        exceptionListener = listener;
    }
}
