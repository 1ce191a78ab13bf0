package fendafen.com.hsvendas.Utilitarios;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Conexão JDBC com o MySQL da empresa. Os dados do servidor vêm das preferências gravadas por
 * Configuracoes (AtualizarServidores): IpExternoServidor, PortaServidor, UsuarioServidor,
 * SenhaUsuarioServidor e BancoDadosServidor.
 */
public class DBConection {

    /**
     * Abre uma conexão nova a cada chamada; quem chama deve fechá-la. Devolve null se o driver
     * faltar ou o servidor recusar/não responder (os chamadores testam con == null).
     * Não pode rodar na thread principal (rede).
     */
    public Connection CON(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String ip = preferences.getString("IpExternoServidor", "");
        String porta = preferences.getString("PortaServidor", "");
        String usuario = preferences.getString("UsuarioServidor", "");
        String senha = preferences.getString("SenhaUsuarioServidor", "");
        String banco = preferences.getString("BancoDadosServidor", "");

        Connection connection = null;
        try {
            Class.forName("com.mysql.jdbc.Driver");
            String url = "jdbc:mysql://" + ip + ":" + porta + "/" + banco
                    + "?characterEncoding=UTF-8&useSSL=false";
            connection = DriverManager.getConnection(url, usuario, senha);
        } catch (Exception e) {
            System.out.println("Erro conexao MySQL " + e.getMessage());
        }
        return connection;
    }
}
