/*
 * Wraps the blocklist interactor for the blocklist screen. getBlockListData refreshes and posts
 * the preferences, and each change method sends one toggle plus a treatment string. Successes
 * arrive on blockListLiveData as Result.Success. A failed change posts twice: onBlockSaveFailed
 * gets the preferences the interactor holds afterwards, and onBlockListUpdated gets the error.
 * Every update uses postValue, which may be called from any thread and delivers on the main
 * thread.
 */
package com.dortevik.mobile2.ui.home.more.blocklist

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.utils.BlocklistTreatmentCategory
import com.dortevik.mobile2.utils.FileInfo
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.viewModelUtils.SingleLiveEvent
import com.dortevik.oomakitwrapper.OomaBlocklist
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.models.BlocklistPreference
import com.dortevik.sharedresources.R

class BlockListViewModel constructor(
    private val blockListInteractor: OomaBlocklist,
    private val cslLogs: OomaCSLLogs
) :
    ViewModel() {

    /**
     * This no-argument constructor takes both dependencies from CoreKitHolder.coreKit.
     */
    constructor() : this(
        CoreKitHolder.coreKit.blocklist,
        CoreKitHolder.coreKit.cslLogs
    )

    fun getBLPref(): BlocklistPreference {
        return blockListInteractor.getBlockListPreferences()
    }
    /**
     * Assigned only when a refresh succeeds; reading it earlier throws
     * UninitializedPropertyAccessException. treatmentCategory is never assigned in this class.
     */
    lateinit var blocklistPreferences: BlocklistPreference
    lateinit var treatmentCategory: BlocklistTreatmentCategory

    private val _blockListLiveData = MutableLiveData<Result<Any>>()
    val blockListLiveData: LiveData<Result<Any>> = _blockListLiveData

    val onBlockListUpdated = SingleLiveEvent<Result<Any>>()
    val onBlockSaveFailed = SingleLiveEvent<BlocklistPreference>()

    fun getBlockListData() {
        // After the refresh completes, the preferences are read from the interactor and cached in
        // blocklistPreferences before being posted.
        blockListInteractor.refreshBlocklistData({
            blocklistPreferences = blockListInteractor.getBlockListPreferences()
            _blockListLiveData.postValue(Result.Success(blocklistPreferences))
        }, { error ->
            cslLogs.errorLog(
                "Get blocklist data api failed", "Blocklist screen", FileInfo.info.first, FileInfo.info.second
            )
            FirebaseLogging.errorLog(
                "Get blocklist data api failed",
                FileInfo.info.third
            )
            _blockListLiveData.postValue(Result.Error(error))
        })
    }

    fun changePersonalBlockList(isEnabled: Boolean, treatment: String) {
        blockListInteractor.changePersonalBlockList(isEnabled, treatment, {
            _blockListLiveData.postValue(Result.Success(it))
        }, { error ->
            onBlockSaveFailed.postValue(getBLPref())
            onBlockListUpdated.postValue(Result.Error(error))
        })
    }

    fun changeBlockKnownSpammers(isEnabled: Boolean, treatment: String) {
        blockListInteractor.changeBlockKnownSpammers(isEnabled, treatment, {
            _blockListLiveData.postValue(Result.Success(it))
        }, { error ->
            onBlockSaveFailed.postValue(getBLPref())
            onBlockListUpdated.postValue(Result.Error(error))
        })
    }

    fun changeBlockSuspected(isEnabled: Boolean, treatment: String) {
        blockListInteractor.changeBlockSuspected(isEnabled, treatment, {
            _blockListLiveData.postValue(Result.Success(it))
        }, { error ->
            onBlockSaveFailed.postValue(getBLPref())
            onBlockListUpdated.postValue(Result.Error(error))
        })
    }

    /**
     * Maps each treatment key to its localized label; mapOf keeps this insertion order when the
     * map is iterated.
     */
    fun getTreatmentMap(context: Context): Map<String, String> {
        return mapOf(
            "voicemail" to context.resources.getString(R.string.SendToVoicemailLocalized),
            "blocked_message" to context.resources.getString(R.string.CallBlockedMessageLocalized),
            "disconnected_message" to context.resources.getString(R.string.NumberDisconnectedMessageLocalized),
            "continuous_ring" to context.resources.getString(R.string.ContinuousRingLocalized)
        )
    }
}
