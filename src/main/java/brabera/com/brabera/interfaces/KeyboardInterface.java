/*
 * Callback contract with one notification for the keyboard appearing and one for it hiding.
 */
package brabera.com.brabera.interfaces;

public interface KeyboardInterface {
    void onShowKeyboard();
    void onHideKeyboard();
}
