// Stand-in for the tee3 AVD audio engine: the audio levels of a conference (silence: nothing is captured).
package cn.tee3.avd;

import java.util.Map;

public class MAudio {
    public static class AudioInfo {
        private final int inputLevel;
        private final int outputLevel;
        private final Map<String, Integer> activeStreams;

        public AudioInfo(int inputLevel, int outputLevel, Map<String, Integer> activeStreams) {
            this.inputLevel = inputLevel;
            this.outputLevel = outputLevel;
            this.activeStreams = activeStreams;
        }

        public int getInputLevel() {
            return inputLevel;
        }

        public int getOutputLevel() {
            return outputLevel;
        }

        public Map<String, Integer> getActiveStreams() {
            return activeStreams;
        }
    }
}
