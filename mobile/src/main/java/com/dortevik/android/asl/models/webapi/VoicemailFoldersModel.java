/*
 * Holds the parsed voicemail folders reply as a list of Folder entries, each carrying a folder
 * name, its total message count and its count of new messages, mapped from the JSON keys named in
 * @SerializedName.
 */
package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the voicemail folders request: each folder with its message counts.
 */
public class VoicemailFoldersModel extends ErrorModel {

    /**
     * The empty list is what getFolders returns if parsing never assigns this field.
     */
    @SerializedName("folders")
    @Expose
    private List<Folder> folders = new ArrayList<>();

    public List<Folder> getFolders() {
        return folders;
    }

    public static class Folder {

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("messages")
        @Expose
        private int messages;

        @SerializedName("new_messages")
        @Expose
        private int newMessages;

        public String getName() {
            return name;
        }

        public int getMessages() {
            return messages;
        }

        public int getNewMessages() {
            return newMessages;
        }
    }
}
