#!/usr/bin/env bash
# The start: builds, starts the XMPP stand-in (prosody on loopback), then under Robolectric starts
# the platform stand-in on 127.0.0.1:${PLATFORM_PORT:-8090}, launches the launcher activity with
# its site setting pointed there and saves what the screen shows to target/start-login.png.
set -euo pipefail
cd "$(dirname "$0")/.."
stubs/xmpp/start.sh
trap 'stubs/xmpp/start.sh stop' EXIT
mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dplatform.port="${PLATFORM_PORT:-8090}"
echo "the launcher's screen: target/start-login.png"
