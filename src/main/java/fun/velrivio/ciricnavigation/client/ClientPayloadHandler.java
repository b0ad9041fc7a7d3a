/*
 * Forwards ping payloads received from the network to the client's ping manager.
 */
package fun.velrivio.ciricnavigation.client;

import fun.velrivio.ciricnavigation.network.PingPayload;

public class ClientPayloadHandler {

    public static void handlePing(PingPayload data) {
        TacticalPingManager.receiveRemotePing(data);
    }
}
