#!/bin/sh
# Stand-in: starts the stand-in web services (servidores.ServidorWeb) that stand in for the
# company's and vendor's web services, Pix, viacep and the WhatsApp API. Needs a running MariaDB
# (root through the local socket) and ports 80/443. Loads the database `servicos`, makes the
# stand-in certificate, the truststore and the hosts file for the app's JVM, then runs the server
# in the foreground. The app's JVM then takes:
#   -Djdk.net.hosts.file=target/servicos/hosts
#   -Djavax.net.ssl.trustStore=target/servicos/confianca.p12 -Djavax.net.ssl.trustStorePassword=servicos
set -e
cd "$(dirname "$0")/../.."
S=target/servicos
SENHA_DB=${SENHA_DB:-servicos}
mkdir -p $S/classes

mariadb < stubs/servicos/servicos.sql
mariadb < stubs/servicos/servicos_dados.sql
mariadb -e "CREATE USER IF NOT EXISTS 'servicos'@'localhost' IDENTIFIED BY '$SENHA_DB';
  CREATE USER IF NOT EXISTS 'servicos'@'127.0.0.1' IDENTIFIED BY '$SENHA_DB';
  GRANT ALL ON servicos.* TO 'servicos'@'localhost'; GRANT ALL ON servicos.* TO 'servicos'@'127.0.0.1';
  GRANT SELECT ON hsvendas.* TO 'servicos'@'localhost'; GRANT SELECT ON hsvendas.* TO 'servicos'@'127.0.0.1';"

HOSTS="www.vendor.example servidor-atualizacao.example www.webservices.example www.vendas-servidor.example www.empresa.example www.salesapp.example www.vendas-servicos.example viacep.com.br"
echo "127.0.0.1 localhost $HOSTS" > $S/hosts
if [ ! -f $S/servidores.p12 ]; then
  SAN=$(echo $HOSTS | sed 's/\([^ ]*\)/dns:\1/g; s/ /,/g')
  keytool -genkeypair -alias servidores -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=servidores stand-in" \
    -ext "SAN=$SAN,ip:127.0.0.1" -keystore $S/servidores.p12 -storetype PKCS12 -storepass servicos -noprompt
  keytool -exportcert -alias servidores -keystore $S/servidores.p12 -storepass servicos -rfc -file $S/servidores.crt
  keytool -importcert -alias servidores -file $S/servidores.crt -keystore $S/confianca.p12 -storetype PKCS12 \
    -storepass servicos -noprompt
fi
[ -d $S/dados ] || cp -r stubs/servicos/dados $S/dados

javac -d $S/classes stubs/servidores/*.java
exec java -cp "$S/classes:$HOME/.m2/repository/mysql/mysql-connector-java/5.1.49/mysql-connector-java-5.1.49.jar" \
  servidores.ServidorWeb dados=$S/dados keystore=$S/servidores.p12 senhaKeystore=servicos \
  jdbcUsuario=servicos jdbcSenha="$SENHA_DB" "$@"
