#!/usr/bin/env bash
# Stands in for the company's MySQL server: starts a local MariaDB on 127.0.0.1:3306 (unless
# something already answers there), creates the database and the app's user, and loads the schema
# in hsvendas.sql next to this script. Run as root, no systemd needed. Running it again is harmless.
#
#   iniciar-mariadb.sh [base folder]   (default /tmp/hsvendas-mariadb; data goes to <base>/data)

DB_NOME=hsvendas
DB_USUARIO=hsvendas
DB_SENHA=hsvendas
PORTA=3306

set -euo pipefail

BASE="${1:-/tmp/hsvendas-mariadb}"
DADOS="$BASE/data"
# The client's default socket, so that a plain `mariadb -uroot` reaches this server too.
SOCKET=/run/mysqld/mysqld.sock
LOG="$BASE/mysqld.log"
ESQUEMA="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)/hsvendas.sql"

# True when a server accepts TCP connections on 127.0.0.1:$PORTA.
responde() {
    (exec 3<>"/dev/tcp/127.0.0.1/$PORTA") 2>/dev/null
}

if ! responde; then
    mkdir -p "$BASE" /run/mysqld
    if [ ! -d "$DADOS/mysql" ]; then
        echo "Inicializando $DADOS"
        mariadb-install-db --no-defaults --user=root --datadir="$DADOS" --skip-test-db > "$BASE/install-db.log" 2>&1 \
            || { cat "$BASE/install-db.log" >&2; exit 1; }
    fi
    echo "Iniciando MariaDB em 127.0.0.1:$PORTA"
    # --no-defaults keeps /etc/mysql out of it; setsid detaches the server from this script.
    setsid nohup mariadbd --no-defaults --user=root --datadir="$DADOS" --socket="$SOCKET" \
        --pid-file="$BASE/mysqld.pid" --port="$PORTA" --bind-address=127.0.0.1 \
        --character-set-server=utf8mb4 --collation-server=utf8mb4_general_ci \
        --log-error="$LOG" > /dev/null 2>&1 < /dev/null &
    PID=$!
    for _ in $(seq 1 60); do
        responde && break
        kill -0 "$PID" 2>/dev/null || { echo "MariaDB nao iniciou:" >&2; tail -n 30 "$LOG" >&2; exit 1; }
        sleep 1
    done
    responde || { echo "MariaDB nao respondeu em 60 s:" >&2; tail -n 30 "$LOG" >&2; exit 1; }
fi

# Administrator access: the socket of our own server, else the system server's default socket
# (root via unix_socket), else root over TCP without a password.
ADMIN=()
for tentativa in "--socket=$SOCKET" "" "--protocol=TCP --host=127.0.0.1 --port=$PORTA"; do
    # shellcheck disable=SC2206
    cmd=(mariadb --user=root $tentativa)
    if "${cmd[@]}" -e 'SELECT 1' > /dev/null 2>&1; then ADMIN=("${cmd[@]}"); break; fi
done
[ ${#ADMIN[@]} -gt 0 ] || { echo "Sem acesso de administrador ao MariaDB em 127.0.0.1:$PORTA" >&2; exit 1; }

"${ADMIN[@]}" <<SQL
CREATE DATABASE IF NOT EXISTS \`$DB_NOME\` CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE USER IF NOT EXISTS '$DB_USUARIO'@'127.0.0.1' IDENTIFIED BY '$DB_SENHA';
CREATE USER IF NOT EXISTS '$DB_USUARIO'@'localhost' IDENTIFIED BY '$DB_SENHA';
ALTER USER '$DB_USUARIO'@'127.0.0.1' IDENTIFIED BY '$DB_SENHA';
ALTER USER '$DB_USUARIO'@'localhost' IDENTIFIED BY '$DB_SENHA';
GRANT ALL PRIVILEGES ON \`$DB_NOME\`.* TO '$DB_USUARIO'@'127.0.0.1';
GRANT ALL PRIVILEGES ON \`$DB_NOME\`.* TO '$DB_USUARIO'@'localhost';
FLUSH PRIVILEGES;
SQL

"${ADMIN[@]}" "$DB_NOME" < "$ESQUEMA"

echo "MariaDB pronto: 127.0.0.1:$PORTA, banco $DB_NOME, usuario $DB_USUARIO"
exit 0
