// Stand-in for Jade: a plugin, registered on both sides.
package snownee.jade.api;

public interface IWailaPlugin {

    default void register(IWailaCommonRegistration registration) {}

    default void registerClient(IWailaClientRegistration registration) {}
}
