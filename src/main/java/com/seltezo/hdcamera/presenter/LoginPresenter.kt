/*
 * Drives login, registration, profile and avatar work by firing asynchronous requests and passing
 * their outcomes to whichever ILogin or IProfile listener has been set. Each request runs through
 * executeAsync with a ResponseCallback, either an inline anonymous object or a callback class that
 * receives this presenter. Listener calls use safe calls, so results that arrive before
 * setLoginListenner or setProfileListener has been called are dropped without notice. For face
 * data, write10KToFile hands byte arrays to a WriteFileRunnable on an executor, and
 * uploadFaceFeatures later sends the file named by fileName from the camera cache directory.
 */
package com.seltezo.hdcamera.presenter

import android.os.Environment
import com.talvetra.mdlog.MDLog
import com.seltezo.hdcamera.foundation.api.request.QuickRequest
import com.seltezo.hdcamera.foundation.api.request.ResponseCallback
import com.seltezo.hdcamera.foundation.api.beans.UploadUserIconBean
import com.seltezo.hdcamera.foundation.api.beans.UserProfileMeBean
import com.seltezo.hdcamera.foundation.api.beans.WXRegisterCountBean
import com.seltezo.hdcamera.foundation.api.beans.WXRegisterStatusBean
import com.seltezo.hdcamera.foundation.api.request2.FaceSaveRequest
import com.seltezo.hdcamera.foundation.api.request2.LoginCountRequest
import com.seltezo.hdcamera.foundation.api.request2.QueryRegisterWXStatusRequest
import com.seltezo.hdcamera.foundation.api.request2.RegisterCountRequest
import com.seltezo.hdcamera.foundation.api.request2.UpdateUserInfoRequest
import com.seltezo.hdcamera.foundation.api.request2.UploadAvatarRequest
import com.seltezo.hdcamera.foundation.api.request2.UserProfileMeRequest
import com.seltezo.hdcamera.foundation.executor.ThreadPools
import com.seltezo.hdcamera.foundation.frame.mvp.BasePresenter
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.util.CameraDirs
import com.seltezo.hdcamera.foundation.util.StringUtils
import java.io.File
import java.io.FileOutputStream

class LoginPresenter : BasePresenter<ILogin>() {
    private var loginListener: ILogin? = null
    private var profileListener: IProfile? = null

    private var fileList = mutableListOf<File>()
    /**
     * Name of the face data file inside CameraDirs.getCacheDir() that uploadFaceFeatures reads. It
     * is internal, so other code in the module can read or change it.
     */
    internal var fileName = "uploadFaceData.txt"

    //把最新的10K的数据写入到缓存
    fun write10KToFile(faceData10K: Array<ByteArray>) {
        // Nothing is written on the calling thread; the arrays and this presenter go to a
        // WriteFileRunnable queued on ThreadPools.RIGHT_NOW_EXECUTOR.
        ThreadPools.RIGHT_NOW_EXECUTOR.execute(
            WriteFileRunnable(this, faceData10K)
        )
    }

    /**
     * 创建文件
     */
    internal fun writeFile10K(tmpFile: File, mFaceLikeInformation: Array<ByteArray>) {
        MDLog.e("tmpFile", "tmpFile" + tmpFile.absolutePath)
        if (tmpFile.exists()) {
            tmpFile.createNewFile()
        }
        val faceSpoofWriter = FileOutputStream(tmpFile)
        for (FaceSpoofSimilarityTem: ByteArray in mFaceLikeInformation) {
            faceSpoofWriter.write(FaceSpoofSimilarityTem)
        }
        faceSpoofWriter.flush()
        faceSpoofWriter.close()
    }


    //更新用户信息
    fun updateMyProfile(nickName: String, avatar: String, sex: String) {
        val request = UpdateUserInfoRequest(nickName, avatar, sex)
        request.executeAsync(UpdateUserInfoCallback(this))
    }

    //获取用户信息
    fun getMyProfile() {
        UserProfileMeRequest().executeAsync(object : ResponseCallback<UserProfileMeBean?>() {
            override fun onSuccess(bean: UserProfileMeBean?) {
                super.onSuccess(bean)
                // Success and error both go only to profileListener, not to loginListener.
                profileListener?.onGetMyProfileSuccess(bean)
            }

            override fun onError(ec: Int, em: String?) {
                super.onError(ec, em)
                profileListener?.onGetMyProfileError()
            }
        })
    }

    //上传人脸特征
    fun uploadFaceFeatures() {
        val data = File(CameraDirs.getCacheDir(), fileName)
        // If no cache file exists yet, the method returns without a request and no listener hears
        // anything.
        if (!data.exists()) {
            return
        }
        MDLog.e("jdoe", "length" + data.length())
        val request = FaceSaveRequest(data)
        // FaceUploadCallback gets this presenter, so it can reach the listeners through the
        // getters at the bottom of the class.
        request.executeAsync(FaceUploadCallback(this))
    }

    //下载头像,并上传服务器
    fun setAvatarPhotoAndUpload(headImage: String?) {
        val storageDirectionRoot = Environment.getExternalStorageDirectory()
        // The file name is the current time in milliseconds plus .jpg under the external storage
        // root, so a root of /sdcard at time 123 gives /sdcard/123.jpg.
        val storagePath = storageDirectionRoot.absolutePath + File.separator + System.currentTimeMillis() + ".jpg"
        // The download callback receives the target path both as a string and as a File, together
        // with this presenter.
        QuickRequest.get(headImage, AvatarDownloadCallback(this, storagePath, File(storagePath)))
    }

    //上传用户本地头像
    fun uploadUserNativeIcon(path: String?) {
        val file = File(path)
        if (!file.exists()) {
            return
        }
        val request = UploadAvatarRequest(file)
        // UploadUserIconCallback is built without the presenter, so this result cannot reach
        // either listener through this code.
        request.executeAsync(UploadUserIconCallback())
    }


    //上传用户头像文件
    fun uploadUserAvatar(avatar: String?) {
        // Null or empty paths end the call before any File is built.
        if (StringUtils.isEmpty(avatar)) {
            return
        }
        val file = File(avatar)
        if (!file.exists()) {
            return
        }
        val request = UploadAvatarRequest(file)
        request.executeAsync(object : ResponseCallback<UploadUserIconBean?>() {
            override fun onCancel() {
                super.onCancel()
            }

            override fun onSuccess(bean: UploadUserIconBean?) {
                super.onSuccess(bean)
                MDLog.e("jdoe", "guid ==" + bean?.data?.guid)
                // The returned guid is saved under the preference key GUID. A null bean or data
                // gives a null value for that key.
                AppPreferences.putString("GUID", bean?.data?.guid)
            }

            override fun onError(ec: Int, em: String?) {
                super.onError(ec, em)
            }
        })
    }

    //微信登录
    fun loginCount(tmp_id: String) {
        val request = LoginCountRequest(tmp_id)
        request.executeAsync(object : ResponseCallback<WXRegisterCountBean?>() {
            override fun onCancel() {
                super.onCancel()
            }

            override fun onSuccess(bean: WXRegisterCountBean?) {
                super.onSuccess(bean)
                // Cancellation is not forwarded here; only success and error reach loginListener.
                loginListener?.onLoginCountSuccess(bean!!)
            }

            override fun onError(ec: Int, em: String?) {
                super.onError(ec, em)
                loginListener?.onLoginCountError()
            }
        })
    }

    //查询微信注册状态
    fun queryRegisterStatus(code: String?) {
        // the authorization code itself is not written to the log
        MDLog.e("jdoe", "code==***")
        val request = QueryRegisterWXStatusRequest(code!!)
        request.executeAsync(object : ResponseCallback<WXRegisterStatusBean?>() {
            override fun onCancel() {
                super.onCancel()
                // This is the only request in the class that reports a cancel to a listener; the
                // other requests ignore onCancel beyond the superclass call.
                loginListener?.onRegisterStatusCancel()
                MDLog.e("jdoe", "onCancel")
            }

            override fun onSuccess(bean: WXRegisterStatusBean?) {
                super.onSuccess(bean)
                loginListener?.onRegisterStatusSuccess(bean!!)
                MDLog.e("jdoe", "onGetWXStatusSuccess")
            }

            override fun onError(ec: Int, em: String?) {
                super.onError(ec, em)
                loginListener?.onRegisterStatusError()
                MDLog.e("jdoe", "onError" + em + "ec" + ec)
            }
        })
    }

    //微信注册
    fun registerCount(tmp_id: String, sex: String, avatar: String, nickName: String) {
        // The arguments go to the request in the order tmp_id, sex, avatar, nickName, which
        // differs from the order used by updateMyProfile.
        val request = RegisterCountRequest(tmp_id, sex, avatar, nickName)
        request.executeAsync(object : ResponseCallback<WXRegisterCountBean?>() {
            override fun onCancel() {
                super.onCancel()
            }

            override fun onSuccess(bean: WXRegisterCountBean?) {
                super.onSuccess(bean)
                loginListener?.onRegisterCountSuccess(bean!!)
            }

            override fun onError(ec: Int, em: String?) {
                super.onError(ec, em)
                loginListener?.onRegisterCountError()
            }
        })
    }

    /**
     * Each call replaces the previous listener; there is a single slot, and no method here sets it
     * back to null.
     */
    fun setLoginListenner(iLogin: ILogin) {
        loginListener = iLogin
    }

    fun setProfileListener(iProfile: IProfile) {
        profileListener = iProfile
    }

    /**
     * The getters let the callback classes that hold this presenter reach the listeners stored in
     * its private fields.
     */
    fun getLoginListener(): ILogin? = loginListener

    fun getProfileListener(): IProfile? = profileListener
}
