// Stand-in for core.AppContainer: a response whose body carries text.
package core;

public class AppContainer {
    public static class Body {
        private String text;

        public String getText() {
            return text;
        }
    }

    private Body body;

    public Body getBody() {
        return body;
    }
}
