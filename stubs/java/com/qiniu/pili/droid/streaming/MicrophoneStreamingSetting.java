// Stand-in for Qiniu streaming: microphone settings (the app passes none).
package com.qiniu.pili.droid.streaming;

public class MicrophoneStreamingSetting {
}
