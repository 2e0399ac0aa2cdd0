package com.dortevik.stubs.corekit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for corekit's voicemail box (OomaVoicemailWrapper). */
@Implements(className = "com.dortevik.oomakitwrapper.OomaVoicemailWrapper")
public class ShadowVoicemailWrapper {
    @Implementation
    protected void getVoicemailFolderListNative(Function1<? super String, ?> success, Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> success.invoke(Voicemails.folderList()));
    }

    @Implementation
    protected void renameVoicemailFolderNative(String currentName, String newName, Function1<? super String, ?> success,
                                               Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> answer(Voicemails.rename(currentName, newName), success, failure));
    }

    @Implementation
    protected void deleteVoicemailFolderNative(String folderName, Function0<?> success, Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> done(Voicemails.delete(folderName), success, failure));
    }

    @Implementation
    protected void createVoicemailFolderNative(String folderName, Function1<? super String, ?> success,
                                               Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> answer(Voicemails.create(folderName), success, failure));
    }

    @Implementation
    protected void getVoicemailsListOfFolderNative(String folderName, boolean more,
                                                   Function2<? super String, ? super Boolean, ?> success,
                                                   Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> {
            Object result = Voicemails.list(folderName, more);
            if (result instanceof Integer) {
                failure.invoke((Integer) result);
            } else {
                Object[] page = (Object[]) result;
                success.invoke((String) page[0], (Boolean) page[1]);
            }
        });
    }

    @Implementation
    protected void getVoicemailAudioURLNative(String voicemailURL, String voicemailID, Function1<? super String, ?> success,
                                              Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> {
            String url = Voicemails.audioUrl(voicemailURL, voicemailID);
            if (url != null) success.invoke(url);
            else failure.invoke(CoreKit.BAD_REQUEST);
        });
    }

    @Implementation
    protected void markVoicemailNative(String voicemailID, boolean isRead, String folderName, Function0<?> success,
                                       Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> done(Voicemails.mark(voicemailID, isRead, folderName), success, failure));
    }

    @Implementation
    protected void deleteVoicemailNative(String voicemailId, String folderName, Function0<?> success,
                                         Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> done(Voicemails.deleteMessage(voicemailId, folderName), success, failure));
    }

    @Implementation
    protected void moveVoicemailMessageToFolderNative(String voicemailId, String currentFolderName, String newFolderName,
                                                      Function0<?> success, Function1<? super Integer, ?> failure) {
        CoreKit.withSession(failure, () -> done(Voicemails.move(voicemailId, currentFolderName, newFolderName), success, failure));
    }

    private static void answer(Object result, Function1<? super String, ?> success, Function1<? super Integer, ?> failure) {
        if (result instanceof Integer) failure.invoke((Integer) result);
        else success.invoke((String) result);
    }

    private static void done(int error, Function0<?> success, Function1<? super Integer, ?> failure) {
        if (error == 0) success.invoke();
        else failure.invoke(error);
    }
}
