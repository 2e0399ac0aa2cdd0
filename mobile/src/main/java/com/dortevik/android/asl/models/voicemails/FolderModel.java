/*
 * Holds one voicemail folder's name, its total and new message counts and the page loaded last,
 * tied to an account login and extension. It points storage at SQLite under folder_table and the
 * voicemail_folders namespace, and returns a new FolderConverter for each request. The counts and
 * the page start at 0, name is null until set, and the login and extension start as empty strings.
 */
package com.dortevik.android.asl.models.voicemails;

import com.dortevik.android.asl.managers.storage.IDbModelConverter;
import com.dortevik.android.asl.managers.storage.converters.FolderConverter;
import com.dortevik.android.asl.models.ModelInterface;
import com.dortevik.android.asl.models.ModelStorageType;

/**
 * A voicemail folder of one account: its message counts and the page loaded last. Stored in
 * SQLite through FolderConverter.
 */
public class FolderModel implements ModelInterface {

    private int id;
    private String name;
    private int messages;
    /**
     * Kept apart from messages; the setters do not check one against the other.
     */
    private int newMessages;
    private int currentPage;
    private String accountLogin = "";
    private String extension = "";

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMessages() {
        return messages;
    }

    public void setMessages(int messages) {
        this.messages = messages;
    }

    public int getNewMessages() {
        return newMessages;
    }

    public void setNewMessages(int newMessages) {
        this.newMessages = newMessages;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getAccountLogin() {
        return accountLogin;
    }

    public void setAccountLogin(String accountLogin) {
        this.accountLogin = accountLogin;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String getNamespace() {
        return "voicemail_folders";
    }

    @Override
    public ModelStorageType getStorageType() {
        return ModelStorageType.SQLITE_DB;
    }

    @Override
    public IDbModelConverter getDbModelConverter() {
        // A new converter is created on each call; none is cached.
        return new FolderConverter();
    }

    @Override
    public String getDbTable() {
        return "folder_table";
    }

}
