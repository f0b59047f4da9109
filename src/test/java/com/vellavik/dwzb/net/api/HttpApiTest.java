package com.vellavik.dwzb.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.common.util.Constant;
import com.vellavik.dwzb.AppRunner;
import com.vellavik.dwzb.Env;
import com.vellavik.dwzb.bean.IdentityResult;
import com.vellavik.dwzb.net.api.callback.ApiCallback;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Bodies from the backend replacement decoded into Result and routed by their code. */
@RunWith(AppRunner.class)
public class HttpApiTest {

    /** Records what the callback heard; only onError is overridden, as most of the app's callbacks do. */
    static class Heard<T> extends ApiCallback<T> {
        T result;
        int code;
        String msg;
        boolean done;

        @Override
        public void onSuccess(T result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onError(int code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }
    }

    @Test
    public void staleTokenForcesLogin() {
        Constant.setIdentity("stale-token");
        Heard<IdentityResult> heard = new Heard<>();
        HttpApi.doShareTask("", heard);
        Env.waitFor(() -> heard.done);

        assertTrue(heard.code >= 100501 && heard.code <= 100503);
        Intent next = Env.nextStarted(0);
        assertEquals("com.vellavik.dwzb.activity.ForceLoginAcitivty", next.getComponent().getClassName());
    }
}
