/*
 * Keeps one TextToSpeech engine behind an app-wide singleton and serves as the navigation
 * listener. Every guidance text the listener receives is queued for speaking, and the other
 * navigation callbacks do nothing. Call init before speaking; until the engine exists, speak does
 * nothing. destroy shuts the engine down and clears it, so a later init builds a fresh one and the
 * singleton itself stays.
 */
package com.alnevex.renttaxidriver.navi.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

import java.util.Locale;

/**
 * 导航语音播报：用系统的 TextToSpeech 朗读导航提示。注册为导航监听时，导航给出的播报文字依次读出，
 * 其余导航事件不需要播报。init 后可用，destroy 释放引擎（再次 init 重新创建）。
 */
public class TTSController implements AMapNaviListener, TextToSpeech.OnInitListener {

    /**
     * One instance per process, created on the first getInstance call.
     */
    private static TTSController instance;

    private final Context context;
    private TextToSpeech tts;

    private TTSController(Context context) {
        this.context = context;
    }

    public static synchronized TTSController getInstance(Context context) {
        if (instance == null) {
            // Stores the application context rather than the caller's, so the singleton does not
            // keep an activity alive.
            instance = new TTSController(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 初始化语音引擎
     */
    public void init() {
        if (tts == null) {
            // The engine starts asynchronously and reports the outcome later through onInit;
            // repeated init calls reuse the existing engine.
            tts = new TextToSpeech(context, this);
        }
    }

    @Override
    public void onInit(int status) {
        // tts is checked again because destroy may have run before this callback arrived; the
        // language is set only on success.
        if (status == TextToSpeech.SUCCESS && tts != null) {
            tts.setLanguage(Locale.CHINA);
        }
    }

    /**
     * 播报一段文字，排在正在播报的文字之后
     */
    public void speak(String text) {
        if (tts != null && !TextUtils.isEmpty(text)) {
            // QUEUE_ADD appends to what is already playing, so back-to-back prompts all play in
            // order. Null or empty text is ignored.
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        }
    }

    public void stopSpeaking() {
        if (tts != null) {
            // Drops the current and queued speech; the engine stays usable.
            tts.stop();
        }
    }

    public void destroy() {
        if (tts != null) {
            // Clearing the field makes later speak calls no-ops and lets init create a new engine.
            tts.shutdown();
            tts = null;
        }
    }

    @Override
    public void onGetNavigationText(int type, String text) {
        // Both overloads speak the text; the type is ignored.
        speak(text);
    }

    @Override
    public void onGetNavigationText(String text) {
        speak(text);
    }

    /**
     * This and the callbacks below are required by AMapNaviListener and are left empty.
     */
    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int wayPointIndex) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] cameraInfos) {
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo start, AMapNaviCameraInfo end, int status) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] serviceAreaInfos) {
    }

    @Override
    public void showCross(AMapNaviCross cross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showModeCross(AMapModelCross modelCross) {
    }

    @Override
    public void hideModeCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo laneInfo) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void notifyParallelRoad(int parallelRoadType) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo info) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat stat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {
    }

    @Override
    public void onPlayRing(int type) {
    }
}
