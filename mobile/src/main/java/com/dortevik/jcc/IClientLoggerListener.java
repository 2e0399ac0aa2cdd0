package com.dortevik.jcc;

/**
 * Provides interface for communication between the C++
 * Client Logger library and UI/system layer
 */
public interface IClientLoggerListener
{
    /**
     * This method is called in all the states that triggers
     * logs uploading
     * @param clean_up_needed is true after upload
     *        is completed successfully or failed clean up is needed
     */
    void onLogsUploaded(boolean clean_up_needed);

    /**
     * @param screen_name name of the current screen that will be logged
     */
    void onScreenGA(String screen_name);

    /**
     * @param category GA category
     * @param action GA action
     * @param label Detailed info for the action
     */
    void onEventGA(String category, String action, String label);

    /**
     * @param category GA category
     * @param action GA action
     * @param label Detailed info for the action
     * @param value Numeric value for action label
     */
    void onEventGA(String category, String action, String label, Long value);
}
