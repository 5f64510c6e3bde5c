#!/usr/bin/env bash
# Starts the chat: the server stand-in (stubs/server) in the background unless one already
# listens on the port, then the MIDlet Game.GameMidlet in a MicroEmulator window.
# Usage: ./run.sh [NAME] [PORT]    (a second player: ./run.sh OTHER_NAME, in another shell)
set -euo pipefail
cd "$(dirname "$0")"
NAME=${1:-}
PORT=${2:-7070}
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
if ! (exec 3<>"/dev/tcp/localhost/$PORT") 2>/dev/null; then
  java -cp "$CP" server.ChatServer "$PORT" &
  trap 'kill $!' EXIT
  sleep 1
fi
JAD="target/chat-${NAME:-player}.jad"
{
  echo "MIDlet-1: Chat, , Game.GameMidlet"
  echo "MIDlet-Name: Chat"
  echo "MIDlet-Vendor: Game"
  echo "MIDlet-Version: 1.0"
  echo "Server-Host: localhost"
  echo "Server-Port: $PORT"
  if [ -n "$NAME" ]; then echo "User-Name: $NAME"; fi
} > "$JAD"
java -cp "$CP" org.microemu.app.Main --propertiesjad "$JAD" Game.GameMidlet
