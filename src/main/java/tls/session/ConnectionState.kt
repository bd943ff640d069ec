/*
 * Holds two untyped public fields, holder and listener, whose meaning depends on which methods are
 * used. The companion factories fill them from a connected SSLSocket or an SSLEngine, putting
 * extended parameters in holder and the session (possibly null) in listener, and resolveProtocol
 * reads them back to build an o0_2. The instance methods instead treat holder as a WeakReference
 * to an ActivityController or as a SelectionTracker, and listener as an IntPairListener. Each
 * method casts the fields on use, so an instance must be used only with methods matching the
 * values it was built with, or a ClassCastException follows.
 */
package tls.session

import com.banking.nydig.flow.registration.models.CreateCryptoUserResponse
import com.banking.nydig.flow.registration.models.UserEligibilityResponse
import app.listeners.IntPairListener
import grouplist.GroupPosition
import grouplist.SelectionTracker
import cryptoflow.ActivityController
import sslext.ExtendedSslEngine
import sslext.ExtendedSslParameters
import sslext.ExtendedSslSession
import sslext.ExtendedSslSocket
import sslconstraints.ExtendedAlgorithmConstraints
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.net.Socket
import javax.net.ssl.SSLEngine
import javax.net.ssl.SSLParameters
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocket
import org.bouncycastle.jsse.provider.a2_2
import org.bouncycastle.jsse.provider.o0_2
import org.bouncycastle.jsse.provider.s0_2
import org.bouncycastle.jsse.provider.u1_2
import org.bouncycastle.jsse.provider.x1_2
import org.bouncycastle.jsse.provider.y1_2
import org.bouncycastle.jsse.provider.z1_2
import org.bouncycastle.tls.c0_2
import org.bouncycastle.tls.t1_2

class ConnectionState(
    @JvmField var holder: Any?,
    @JvmField var listener: Any?
) {

    companion object {
        /**
         * Returns null for a null, non-SSL or unconnected socket, and whenever no parameters can
         * be obtained; the session is looked up only once parameters exist.
         */
        @JvmStatic
        fun fromSocket(socket: Socket?): ConnectionState? {
            if (socket !is SSLSocket || !socket.isConnected) return null

            val handshakeParameters: ExtendedSslParameters?
            val connectionSession: ExtendedSslSession?
            val isJsse = socket is ExtendedSslSocket
            // Extended sockets give parameters directly; other sockets go through the Method held
            // in a2_2.c.
            if (isJsse) {
                val jsseSocket: ExtendedSslSocket = socket as ExtendedSslSocket
                handshakeParameters = jsseSocket.getParameters()
            } else {
                // When a2_2.c is null, no parameters are read and the method returns null below.
                val getSSLParameters: Method? = a2_2.c
                handshakeParameters = if (null == getSSLParameters) {
                    null
                } else {
                    // A null result from the reflective call throws, unlike a missing Method,
                    // which yields null; a non-null result is passed to y1_2.c.
                    val sslParameters = u1_2.e(socket, getSSLParameters) as SSLParameters?
                        ?: throw RuntimeException("SSLSocket.getSSLParameters returned null")
                    y1_2.c(sslParameters)
                }
            }

            if (null == handshakeParameters) return null
            connectionSession = if (isJsse) {
                (socket as ExtendedSslSocket).getConnectionSession()
            } else {
                // The session stays null if a2_2.b is null or the call returns null, so z1_2.a
                // only receives a non-null SSLSession.
                a2_2.b?.let {
                    u1_2.e(socket, it) as SSLSession?
                }?.let {
                    z1_2.a(it)
                }
            }
            return ConnectionState(handshakeParameters, connectionSession)
        }

        /**
         * Mirrors fromSocket for an SSLEngine, using x1_2.b and x1_2.a; the engine only has to be
         * non-null, with no connected check.
         */
        @JvmStatic
        fun fromEngine(engine: SSLEngine?): ConnectionState? {
            if (null == engine) return null

            val handshakeParameters: ExtendedSslParameters?
            val connectionSession: ExtendedSslSession?
            val isJsse = engine is ExtendedSslEngine
            if (isJsse) {
                val jsseEngine: ExtendedSslEngine = engine as ExtendedSslEngine
                handshakeParameters = jsseEngine.getParameters()
            } else {
                val getSSLParameters: Method? = x1_2.b
                handshakeParameters = if (null == getSSLParameters) {
                    null
                } else {
                    val sslParameters = u1_2.e(engine, getSSLParameters) as SSLParameters?
                        ?: throw RuntimeException("SSLEngine.getSSLParameters returned null")
                    y1_2.c(sslParameters)
                }
            }

            if (null == handshakeParameters) return null
            connectionSession = if (isJsse) {
                (engine as ExtendedSslEngine).getConnectionSession()
            } else {
                x1_2.a?.let {
                    u1_2.e(engine, it) as SSLSession?
                }?.let {
                    z1_2.a(it)
                }
            }
            return ConnectionState(handshakeParameters, connectionSession)
        }

        /**
         * Returns o0_2.h for null state; otherwise holder must be ExtendedSslParameters and
         * listener null or an ExtendedSslSession, or the casts throw.
         */
        @JvmStatic
        fun resolveProtocol(connectionState: ConnectionState?, specified: Boolean): o0_2 {
            if (null == connectionState) return o0_2.h
            val handshakeParameters: ExtendedSslParameters = connectionState.holder as ExtendedSslParameters
            val engineConstraints: ExtendedAlgorithmConstraints? = handshakeParameters.algorithmConstraints
            // Constraints identical to o0_2.h are treated as absent, leaving settings null.
            var settings = if (o0_2.h === engineConstraints) null else engineConstraints
            val connectionSession: ExtendedSslSession? = connectionState.listener as ExtendedSslSession?
            if (null != connectionSession) {
                val protocolName: String? = connectionSession.protocol
                // The session's algorithm lists are used only when its protocol name maps in
                // s0_2.n to a version for which t1_2.R is true.
                val version: c0_2? = s0_2.n.get(protocolName)
                if (null != version && t1_2.R(version)) {
                    val algorithms: Array<String>?
                    algorithms = if (specified) connectionSession.getSpecifiedAlgorithms() else connectionSession.getSupportedAlgorithms()
                    if (null != algorithms) {
                        return o0_2(settings, algorithms)
                    }
                }
            }
            // Without usable session algorithms, falls back to the constraints alone, and to
            // o0_2.h when those are absent too.
            if (null != settings) {
                return o0_2(settings, true)
            }
            return o0_2.h
        }
    }

    /**
     * Leaves both fields null, so controller throws until holder is set.
     */
    constructor() : this(null, null)

    /**
     * Throws UninitializedPropertyAccessException when holder is null, and ClassCastException when
     * it is not a WeakReference.
     */
    val controller: WeakReference<*>
        get() {
            return holder as WeakReference<*>?
                ?: throw UninitializedPropertyAccessException(
                    "lateinit property controller has not been initialized"
                )
        }

    /**
     * Does nothing when the referent is null, such as after it has been collected.
     */
    @JvmName("notifyCancel")
    fun notifyCancel() {
        (controller.get() as ActivityController?)?.onCancel()
    }

    @JvmName("toggleItem")
    fun toggleItem(position: Int): Boolean {
        val model: SelectionTracker = holder as SelectionTracker
        val listPosition: GroupPosition = model.positionOf(position)
        val booleans: BooleanArray = model.selected
        // Flags are indexed by group, so toggling any item in a group flips that group's single
        // flag.
        val groupPosition: Int = listPosition.groupIndex
        val wasSelected: Boolean = booleans[groupPosition]
        // Clearing a flag reports onItemMoved and setting one reports onItemChanged, both with the
        // same position and count.
        if (wasSelected) {
            booleans[groupPosition] = false
            val l = listener as IntPairListener?
            if (l != null) {
                // Position is the sum of visibleCount over earlier groups plus one; with visible
                // counts 3 and 2 before group 2, it is 3+2+1=6, paired with group 2's item count.
                var toPosition = 0
                for (g in 0 until listPosition.groupIndex) {
                    toPosition += model.visibleCount(g)
                }
                toPosition += 1
                l.onItemMoved(
                    toPosition,
                    model.groups.get(listPosition.groupIndex).getItemCount()
                )
            }
        } else {
            booleans[groupPosition] = true
            val l = listener as IntPairListener?
            if (l != null) {
                var changedPosition = 0
                for (g in 0 until listPosition.groupIndex) {
                    changedPosition += model.visibleCount(g)
                }
                changedPosition += 1
                l.onItemChanged(
                    changedPosition,
                    model.groups.get(listPosition.groupIndex).getItemCount()
                )
            }
        }
        // Returns the flag as it was before toggling, so true means the group was just cleared.
        return wasSelected
    }

    /**
     * Forwards the response only while the controller is still referenced.
     */
    @JvmName("onCreateUser")
    fun onCreateUser(response: CreateCryptoUserResponse) {
        (controller.get() as ActivityController?)?.onCryptoUserCreated(response)
    }

    @JvmName("onEligibility")
    fun onEligibility(response: UserEligibilityResponse) {
        (controller.get() as ActivityController?)?.onEligibilityReceived(response)
    }
}
