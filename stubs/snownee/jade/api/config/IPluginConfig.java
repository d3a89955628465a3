// Stand-in for Jade: the player's plugin settings (the stand-in host has none).
package snownee.jade.api.config;

public interface IPluginConfig {}
