package sdk.base.core.component;

/**
 * A part of the SDK that the mediation finds by name.
 */
public interface IComponent {
}
