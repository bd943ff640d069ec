/*
 * The first read of layoutState sends the home page request with this object as listener. The
 * answer's title, shortcuts and widgets are then copied into a new HomeLayoutState that observers
 * receive.
 */
package com.banking.home.controllers

import android.os.Message
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.model.request.beans.HomePageInfoObj
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.HomePageResponseModel
import home.HomeLayoutState

/**
 * The state of the home page: its layout as the bank sends it, loaded once.
 */
class HomePageStateManager : ViewModel(), NetworkEventListener {
    val layoutState: MutableLiveData<HomeLayoutState> by lazy {
        Utils.startNetworkRequest(HomePageInfoObj(), this)
        MutableLiveData<HomeLayoutState>()
    }

    override fun onNetworkEvent(msg: Message) {
        // Any other message object is ignored, leaving the last layout in place.
        val model = msg.obj as? HomePageResponseModel ?: return
        val state = HomeLayoutState()
        state.title = model.title
        state.actions.addAll(model.actions)
        state.widgets = model.widgets
        layoutState.value = state
    }
}
