/*
 * Carries one upgrade-status query both ways. The id constructor builds a request that toBytes
 * writes as sixteen bytes, with the upgrade id at 0 to 7 and the node id at 8 to 15. The byte
 * constructor decodes the node's answer.
 */
package calypso.Network.Protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Asks a node how an upgrade stands (request type 26): [long upgrade id][long node id];
 * the node answers [UTF state].
 */
public class UpdateInfoMessage {
    private long upgradeId;
    private long nodeId;
    /**
     * Starts empty so getText never returns null, even after a failed decode.
     */
    private String text = "";
    private boolean error = false;

    public UpdateInfoMessage(long upgradeId, long nodeId) {
        this.upgradeId = upgradeId;
        this.nodeId = nodeId;
    }

    /**
     * Both ids stay zero here; a reply too short for its string sets error and leaves text empty.
     */
    public UpdateInfoMessage(byte[] reply) {
        try {
            text = new DataInputStream(new ByteArrayInputStream(reply)).readUTF();
        } catch (IOException e) {
            error = true;
        }
    }

    public byte[] toBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeLong(upgradeId);
            out.writeLong(nodeId);
        } catch (IOException e) {
            throw new IllegalStateException(e.toString());
        }
        return bytes.toByteArray();
    }

    public boolean hasError() {
        return error;
    }

    public String getText() {
        return text;
    }
}
