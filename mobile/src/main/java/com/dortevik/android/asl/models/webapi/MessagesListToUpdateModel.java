/*
 * Gson body listing messages to update, sent as a "messages" array. Each entry pairs a message id
 * with its current folder and a new folder.
 */
package com.dortevik.android.asl.models.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MessagesListToUpdateModel {

    /**
     * Starts as an empty list, so getMessages() returns a non-null list until setMessages replaces
     * it.
     */
    @Expose
    @SerializedName("messages")
    private List<MessageToUpdate> messages = new ArrayList<>();

    public List<MessageToUpdate> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageToUpdate> messages) {
        this.messages = messages;
    }

    public static class MessageToUpdate {
        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("folder")
        private String folder;

        /**
         * Bound to the separate key "new_folder". It sits next to "folder" so that both the
         * current and the target folder travel in one entry.
         */
        @Expose
        @SerializedName("new_folder")
        private String newFolder;

        public String getFolder() {
            return folder;
        }

        public void setFolder(String folder) {
            this.folder = folder;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNewFolder() {
            return newFolder;
        }

        public void setNewFolder(String newFolder) {
            this.newFolder = newFolder;
        }
    }
}
