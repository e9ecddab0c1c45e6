/*
 * Creates a server by reflection from the class name in the server properties, which needs a
 * no-argument constructor, and initialises it before returning it.
 */
package de.pelbera.util.server;

public class ServerFactory {
    public ServerFactory() {
    }
    public static IServer create(ServerProperties serverProperties) throws Exception {
        IServer server = (IServer) Class.forName(serverProperties.getServerClassName()).newInstance();
        server.init(serverProperties);
        return server;
    }
}
