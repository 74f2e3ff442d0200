#!/usr/bin/env bash
# Starts the XMPP stand-in, Debian's prosody with stubs/xmpp/prosody.cfg.lua, on 127.0.0.1 at port
# $XMPP_PORT (5222 when unset), with no accounts yet (its data is target/prosody, emptied here,
# its log target/prosody.log), and returns once it listens. "start.sh stop" stops it.
set -euo pipefail
cd "$(dirname "$0")/../.."
port=${XMPP_PORT:-5222}
pidfile=target/prosody/prosody.pid

if [ -f $pidfile ] && pid=$(cat $pidfile) && kill "$pid" 2>/dev/null; then
  while kill -0 "$pid" 2>/dev/null; do sleep 0.1; done
fi
[ "${1:-}" = stop ] && exit 0

rm -rf target/prosody
mkdir -p target/prosody
XMPP_PORT=$port nohup prosody -F --config stubs/xmpp/prosody.cfg.lua >target/prosody.log 2>&1 &
for _ in $(seq 100); do
  if grep -q "Activated service 'c2s' on \[127.0.0.1\]:$port" target/prosody.log; then
    exit 0
  fi
  kill -0 $! 2>/dev/null || break
  sleep 0.1
done
kill $! 2>/dev/null || true
echo "prosody did not start on 127.0.0.1:$port; see target/prosody.log" >&2
exit 1
