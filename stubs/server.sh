#!/usr/bin/env bash
# Starts and stops the stand-in for the game's sign-in and billing server (stubs/server/StubServer.java).
#   stubs/server.sh start   makes stubs/target/server.jks + truststore.jks on first start, starts the
#                           server in the background and waits until it answers (does nothing if running)
#   stubs/server.sh stop    stops it by its pid
#   stubs/server.sh run CMD...  starts it, runs CMD, stops it, and exits with CMD's status
set -u
DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
T="$DIR/target"
PID="$T/server.pid"
PW=changeit
HOSTS="sdk.sdkvendor.example api.sdkvendor.example sdk.vendor.example pay.gamepay.example sdk.provider.example sdk.gamecenter.example sdk.example localhost"

running() { [ -f "$PID" ] && kill -0 "$(cat "$PID")" 2>/dev/null; }
healthy() {
    curl -fsS --max-time 2 --noproxy '*' --resolve sdk.sdkvendor.example:443:127.0.0.2 --cacert "$T/server.pem" \
        https://sdk.sdkvendor.example/stub/health >/dev/null 2>&1
}

keys() {
    mkdir -p "$T"
    if [ ! -f "$T/server.jks" ]; then
        rm -f "$T/server.pem" "$T/truststore.jks"
        local san="" h
        for h in $HOSTS; do san="${san}dns:$h,"; done
        keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=sdk.sdkvendor.example" \
            -ext "SAN=${san}ip:127.0.0.2" -keystore "$T/server.jks" -storetype JKS -storepass $PW -keypass $PW >>"$T/server.log" 2>&1 || return 1
    fi
    if [ ! -f "$T/server.pem" ]; then
        keytool -exportcert -rfc -alias server -keystore "$T/server.jks" -storepass $PW -file "$T/server.pem" >>"$T/server.log" 2>&1 || return 1
    fi
    if [ ! -f "$T/truststore.jks" ]; then
        keytool -importcert -noprompt -alias server -file "$T/server.pem" -keystore "$T/truststore.jks" \
            -storetype JKS -storepass $PW >>"$T/server.log" 2>&1 || return 1
    fi
}

case "${1:-}" in
start)
    if running; then
        echo "stand-in server already running (pid $(cat "$PID"))"
        exit 0
    fi
    keys || { echo "could not make the key stores in $T" >&2; exit 1; }
    nohup java "$DIR/server/StubServer.java" "$DIR/server.properties" "$T/server.jks" >>"$T/server.log" 2>&1 </dev/null &
    echo $! >"$PID"
    for _ in $(seq 1 60); do
        if healthy; then
            echo "stand-in server up (pid $(cat "$PID")), log $T/server.log"
            exit 0
        fi
        running || break
        sleep 0.5
    done
    echo "stand-in server did not answer within 30 s; see $T/server.log" >&2
    running && kill "$(cat "$PID")"
    rm -f "$PID"
    exit 1
    ;;
stop)
    if running; then
        p=$(cat "$PID")
        kill "$p"
        for _ in $(seq 1 20); do kill -0 "$p" 2>/dev/null || break; sleep 0.5; done
        echo "stand-in server stopped (pid $p)"
    else
        echo "stand-in server not running"
    fi
    rm -f "$PID"
    ;;
run)
    shift
    bash "$0" start || exit 1
    "$@"; rc=$?
    bash "$0" stop
    exit $rc
    ;;
*)
    echo "usage: $0 start|stop|run CMD..." >&2
    exit 2
    ;;
esac
