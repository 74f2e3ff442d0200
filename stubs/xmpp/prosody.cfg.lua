-- Stand-in for the platform's XMPP push server: Debian's prosody, on loopback only, started by
-- stubs/xmpp/start.sh from the project's root. Its accounts are the ones the platform stand-in
-- hands out push tokens for (stub.platform.XmppPush registers them with prosodyctl), and that
-- stand-in sends the push messages through it.

run_as_root = true
data_path = "target/prosody"
pidfile = "prosody.pid"
log = { { levels = { min = "info" }, to = "console" } }

interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(ENV_XMPP_PORT) or 5222 }

modules_enabled = { "roster", "saslauth", "disco", "ping" }
modules_disabled = { "s2s" }

-- No certificate (none in this folder): the app connects without TLS on this machine and signs in
-- with PLAIN.
certificates = "."
authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true

VirtualHost "127.0.0.1"
