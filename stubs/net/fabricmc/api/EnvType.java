// Stand-in for Fabric Loader's net.fabricmc.api.EnvType.
package net.fabricmc.api;

/** The side a class is meant for. */
public enum EnvType { CLIENT, SERVER }
