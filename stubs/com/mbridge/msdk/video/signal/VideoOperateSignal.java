package com.mbridge.msdk.video.signal;

/* Stand-in for the Mintegral SDK's video operation signal interface (not in the tree): the methods VideoOperateLogger implements. */
public interface VideoOperateSignal {
    void videoOperate(int type);
    void closeVideoOperate(int closeAlertBtn, int closeBtn);
    void soundOperate(int muteStatus, int soundStatus);
    void showAlertView();
    void showVideoLocation(int x, int y, int width, int height, int videoWidth, int videoHeight, int borderViewWidth, int borderViewHeight, int borderViewRadius);
    boolean isH5Canvas();
    void progressOperate(int type, int progressTime);
    void setScaleFitXY(int state);
    void soundOperate(int muteStatus, int soundStatus, String url);
    void setCover(boolean isCover);
    void setVisible(int visible);
    void setMiniEndCardState(boolean state);
    void showIVRewardAlertView(String ivRewardInfo);
    void hideAlertView(int removeAlertReward);
    void dismissAllAlert();
    int getBorderViewTop();
    int getBorderViewLeft();
    int getBorderViewRadius();
    int getBorderViewWidth();
    int getBorderViewHeight();
    void alertWebViewShowed();
    String getCurrentProgress();
    void progressBarOperate(int duration);
    void notifyCloseBtn(int duration);
}
