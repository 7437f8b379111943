package brinerix.schimgui.theme;

/**
 * Interface for customizing the ImGui overlay appearance.
 */
@FunctionalInterface
public interface ImGuiTheme {

    /**
     * Use this to set colors, rounding, padding, and other style properties.
     */
    void apply();
}
