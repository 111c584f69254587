package com.seltezo.hdcamera.presenter

import com.seltezo.hdcamera.foundation.api.http.callback.FileCallback
import okhttp3.Response
import java.io.File

// Saves the downloaded avatar at the given path, then uploads it as the user's avatar
class AvatarDownloadCallback(private val presenter: LoginPresenter, private val path: String, file: File) : FileCallback(file) {
    override fun onSuccess(response: Response?, result: File?) {
        presenter.uploadUserAvatar(path)
    }
}
