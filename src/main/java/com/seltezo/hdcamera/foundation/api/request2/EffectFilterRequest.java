/*
 * Builds a parameterless request to the fixed path "/effect/filter/type", with EffectFilterEntity
 * as its result type.
 */
package com.seltezo.hdcamera.foundation.api.request2;

import com.seltezo.hdcamera.foundation.api.beans.EffectFilterEntity;
import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest;

public class EffectFilterRequest extends BaseApiRequest<EffectFilterEntity> {
    public EffectFilterRequest() {
        super("/effect/filter/type");
    }
}
