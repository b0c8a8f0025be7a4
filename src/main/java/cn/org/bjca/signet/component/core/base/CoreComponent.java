package cn.org.bjca.signet.component.core.base;

/**
 * Marks the parts of the signing core (view factories and the like).
 */
public interface CoreComponent {
}
