// Stand-in for core.AppContainer: a response whose body carries text.
package core;

public class AppContainer {
    public static class Body {
        private final String text;

        public Body(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    private final Body body;

    public AppContainer(Body body) {
        this.body = body;
    }

    public Body getBody() {
        return body;
    }
}
