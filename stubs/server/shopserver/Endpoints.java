/*
 * Part of the replacement for the shop's REST server (local runs and tests): see ShopServer.
 */
package shopserver;

/**
 * One app area's endpoints, in the area's own class: {@link #register} adds its routes with
 * server.get/post/put/delete(template, handler). ShopServer.areas() lists one instance per area.
 */
public interface Endpoints {
    void register(ShopServer server);
}
