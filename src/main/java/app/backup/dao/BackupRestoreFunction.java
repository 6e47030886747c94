/*
 * Captures a BackupDaoImpl and five lists so the backup insert sequence can run later with them.
 * invoke receives only the continuation and forwards everything to
 * BackupDao.BackupDaoDefaults.insertBackupDataSequence.
 */
package app.backup.dao;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class BackupRestoreFunction implements l_2 {
   public final BackupDaoImpl this$0;
   public final List messages;
   public final List mediaData;
   public final List reactions;
   public final List users;
   public final List stickers;

   public BackupRestoreFunction(BackupDaoImpl backupDaoImpl, List messages, List mediaData, List reactions, List users, List stickers) {
      this.this$0 = backupDaoImpl;
      this.messages = messages;
      this.mediaData = mediaData;
      this.reactions = reactions;
      this.users = users;
      this.stickers = stickers;
   }

   @Override
   public final Object invoke(Object continuation) {
      // The Object argument is cast to Continuation without a check, so passing anything else
      // throws ClassCastException.
      return BackupDao.BackupDaoDefaults.insertBackupDataSequence(this.this$0, this.messages, this.mediaData, this.reactions, this.users, this.stickers, (Continuation) continuation);
   }
}
