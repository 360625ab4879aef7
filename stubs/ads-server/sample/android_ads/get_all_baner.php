{"success":1,"table_baner":[
{"pid":"1","name":"Frame Studio","baner":"baner1.png","description":"Frames for your photos","link":"com.example.framestudio"},
{"pid":"2","name":"Collage Lab","baner":"baner2.png","description":"Mix photos in a grid","link":"com.example.collagelab"}
]}
