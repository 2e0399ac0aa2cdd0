package com.dortevik.jcc.types;

/**
 * Container for device settings that will be logged
 */
public class CLDeviceSettings
{
    /**
     * These fields have setters only and no getters. The object goes to
     * logSystemDeviceSettingsChanged, which must read the fields by name, so renaming or retyping
     * one can break that reader. Nothing checks the strings against on, off or undefined, and any
     * setting never set stays null rather than undefined.
     */
    private String activityRecognition;
    private String locationSetting;
    private String readContacts;
    private String readPhoneState;
    private String writeExternalStorage;
    private String recordAudio;
    private String accessCoarseLocation;
    private String accessFineLocation;
    private String notificationSetting;

    /**
     * @param readPhoneState runtime granted permission for phone state: on or off or undefined
     */
    public void setReadPhoneState(String readPhoneState)
    {
        this.readPhoneState = readPhoneState;
    }

    /**
     * @param accessCoarseLocation runtime granted permission for access coarse location: on or off or undefined
     */
    public void setAccessCoarseLocation(String accessCoarseLocation)
    {
        this.accessCoarseLocation = accessCoarseLocation;
    }

    /**
     * @param recordAudio runtime granted permission for record audio: on or off or undefined
     */
    public void setRecordAudio(String recordAudio)
    {
        this.recordAudio = recordAudio;
    }

    /**
     * @param readContacts runtime granted permission for reading contacts: on or off or undefined
     */
    public void setReadContacts(String readContacts)
    {
        this.readContacts = readContacts;
    }

    /**
     * @param writeExternalStorage runtime granted permission for writing external storage: on or off or undefined
     */
    public void setWriteExternalStorage(String writeExternalStorage)
    {
        this.writeExternalStorage = writeExternalStorage;
    }

    /**
     * This setter alone has no documented value set. Like the others, it stores whatever string it
     * is given, null included.
     */
    public void setActivityRecognition(String activityRecognition)
    {
        this.activityRecognition = activityRecognition;
    }

    /**
     * @param accessFineLocation runtime granted permission for fine location access: on or off or undefined
     */
    public void setAccessFineLocation(String accessFineLocation)
    {
        this.accessFineLocation = accessFineLocation;
    }

    /**
     * @param notificationSetting setting for notifications: on or off or undefined
     */
    public void setNotificationSetting(String notificationSetting)
    {
        this.notificationSetting = notificationSetting;
    }

    /**
     * @param locationSetting phone settings: location access: on or off or undefined
     */
    public void setLocationSetting(String locationSetting)
    {
        this.locationSetting = locationSetting;
    }
}
