{"success":1,"table_ads":[
{"pid":"1","name":"Photo Edit","image":"photo_edit.png","link":"com.example.photoedit"},
{"pid":"2","name":"Face Fun","image":"face_fun.png","link":"com.example.facefun"},
{"pid":"3","name":"Sticker Pro","image":"sticker_pro.png","link":"com.example.stickerpro"},
{"pid":"4","name":"This App","image":"self_app.png","link":"com.cs.vimag"}
]}
