/*
 * Declares a request to /account/register/temporary, read as AccountRegisterTemporaryBean, which
 * sets no params or files of its own.
 */
package com.seltezo.hdcamera.foundation.api.request2

import com.seltezo.hdcamera.foundation.api.beans.AccountRegisterTemporaryBean
import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest

class AccountRegisterTemporaryRequest : BaseApiRequest<AccountRegisterTemporaryBean>("/account/register/temporary") {
}
